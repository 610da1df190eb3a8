// Stand-in for drawfeatures.exe, the outside program that SimplefxmlController.generatefeatures runs (stage 2).
// Reads the selected letters from temp/features.txt and the nodal points of nodalpoints (temp/nodalpoints.txt,
// temp/grid.txt, temp/nodalpoints.png); writes each feature's length in grid units to temp/dimensions.txt,
// the same in binary to temp/binary.txt, and temp/features.png with a line for each feature in the colour
// the controller gives its letter. Exits 1 when an input file is missing.
#include <dlib/image_io.h>
#include <dlib/image_transforms.h>
#include <cmath>
#include <fstream>
#include <iostream>
#include <string>

struct feature { int from, to; dlib::rgb_pixel colour; };

// a to k: the two nodal points and the colour of each feature
static const feature features[] = {
	{68, 27, {128, 0, 128}}, {68, 8, {0, 255, 0}}, {21, 22, {255, 153, 0}}, {69, 70, {190, 153, 0}},
	{36, 39, {0, 102, 153}}, {36, 45, {153, 51, 0}}, {39, 42, {255, 80, 80}}, {0, 16, {51, 204, 255}},
	{31, 35, {255, 0, 0}}, {32, 34, {10, 10, 255}}, {48, 54, {102, 255, 204}}};

static int fail(const std::string& why) {
	std::cerr << "drawfeatures: " << why << "\n";
	return 1;
}

static std::string binary(long n) {
	std::string bits;
	do bits.insert(bits.begin(), char('0' + n % 2)); while (n /= 2);
	return bits;
}

int main() {
	std::ifstream letters("temp/features.txt"), nodal("temp/nodalpoints.txt"), grid("temp/grid.txt");
	if (!letters) return fail("temp/features.txt is missing");
	if (!nodal || !grid) return fail("the nodal points are missing: run nodalpoints first");
	dlib::array2d<dlib::rgb_pixel> img;
	try {
		dlib::load_image(img, "temp/nodalpoints.png");
	} catch (std::exception&) {
		return fail("temp/nodalpoints.png is missing");
	}
	double X, Y;
	grid >> X >> Y;
	std::vector<dlib::dpoint> points;
	for (double gx, gy; nodal >> gx >> gy;) points.push_back(dlib::dpoint(gx, gy));
	if (points.size() != 71) return fail("temp/nodalpoints.txt must hold 71 nodal points");

	// where a grid node lies on the picture
	auto pixel = [&](const dlib::dpoint& p) { return dlib::point(std::lround(p.x() * img.nc() / X), std::lround(p.y() * img.nr() / Y)); };
	std::ofstream dimensions("temp/dimensions.txt"), bin("temp/binary.txt");
	std::string letter, separator;
	while (letters >> letter) {
		if (letter.size() != 1 || letter[0] < 'a' || letter[0] > 'k') return fail("unknown feature '" + letter + "'");
		const feature& f = features[letter[0] - 'a'];
		long length = std::lround(dlib::length(points[f.from] - points[f.to]));
		dimensions << separator << length;
		bin << separator << binary(length);
		separator = " ";
		dlib::point a = pixel(points[f.from]), b = pixel(points[f.to]);
		for (const dlib::point& offset : {dlib::point(0, 0), dlib::point(1, 0), dlib::point(0, 1)})
			dlib::draw_line(img, a + offset, b + offset, f.colour);
	}
	dimensions << "\n";
	bin << "\n";
	dimensions.close();
	bin.close();
	dlib::save_png(img, "temp/features.png");
	return 0;
}
