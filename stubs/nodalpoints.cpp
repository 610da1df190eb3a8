// Stand-in for nodalpoints.exe, the outside program that SimplefxmlController.submit1 runs (stage 1).
// nodalpoints --input IMG -x X -y Y: finds the first face in IMG with dlib and its 68 landmarks, adds the
// top of the face box and the two pupils, snaps these 71 nodal points to the X by Y grid and writes
// temp/nodalpoints.txt (a line "gx gy" each), temp/nodalpoints.png (IMG with the points marked) and
// temp/grid.txt ("X Y", for drawfeatures to place them on the picture). Exits 1 on invalid entries.
#include <dlib/image_io.h>
#include <dlib/image_processing.h>
#include <dlib/image_processing/frontal_face_detector.h>
#include <dlib/image_transforms.h>
#include <cmath>
#include <fstream>
#include <iostream>
#include <string>

static int fail(const std::string& why) {
	std::cerr << "nodalpoints: " << why << "\n";
	return 1;
}

// a whole number from 1 to max
static bool whole(const std::string& s, long max, long& value) {
	if (s.empty() || s.size() > 9 || s.find_first_not_of("0123456789") != std::string::npos) return false;
	value = std::stol(s);
	return value >= 1 && value <= max;
}

static dlib::dpoint centre(const dlib::full_object_detection& shape, int from, int to) {
	dlib::dpoint sum(0, 0);
	for (int i = from; i <= to; i++) sum += shape.part(i);
	return sum / (to - from + 1);
}

int main(int argc, char** argv) {
	std::string input, xs, ys;
	for (int i = 1; i + 1 < argc; i += 2) {
		std::string option = argv[i];
		if (option == "--input") input = argv[i + 1];
		else if (option == "-x") xs = argv[i + 1];
		else if (option == "-y") ys = argv[i + 1];
	}
	dlib::array2d<dlib::rgb_pixel> img;
	try {
		dlib::load_image(img, input);
	} catch (std::exception&) {
		return fail("cannot read the image '" + input + "'");
	}
	long X, Y;
	if (!whole(xs, img.nc(), X)) return fail("X must be a whole number from 1 to the image's width");
	if (!whole(ys, img.nr(), Y)) return fail("Y must be a whole number from 1 to the image's height");

	std::vector<dlib::rectangle> faces = dlib::get_frontal_face_detector()(img);
	if (faces.empty()) return fail("no face found");
	dlib::shape_predictor predictor;
	dlib::deserialize("/usr/share/dlib/shape_predictor_68_face_landmarks.dat") >> predictor;
	dlib::full_object_detection shape = predictor(img, faces[0]);

	std::vector<dlib::dpoint> points;
	for (unsigned long i = 0; i < 68; i++) points.push_back(shape.part(i));
	points.push_back(dlib::dpoint((faces[0].left() + faces[0].right()) / 2.0, faces[0].top()));
	points.push_back(centre(shape, 36, 41));
	points.push_back(centre(shape, 42, 47));

	std::ofstream out("temp/nodalpoints.txt");
	for (const dlib::dpoint& p : points) {
		long gx = std::lround(p.x() * X / img.nc()), gy = std::lround(p.y() * Y / img.nr());
		out << gx << " " << gy << "\n";
		dlib::draw_solid_circle(img, dlib::dpoint(gx * img.nc() / double(X), gy * img.nr() / double(Y)), 2, dlib::rgb_pixel(255, 255, 0));
	}
	std::ofstream("temp/grid.txt") << X << " " << Y << "\n";
	dlib::save_png(img, "temp/nodalpoints.png");
	return out ? 0 : fail("cannot write temp/nodalpoints.txt");
}
